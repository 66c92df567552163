package core.device.event;

/**
 * Posted when the menus depend on something that changed (e.g. the connected device); the main
 * screen rebuilds its menu grid.
 */
public class MenuRefreshEvent {
}
