package com.melvilor.event;

/**
 * Posted on the EventBus when shared settings changed (e.g. the radio's channel range and
 * frequency list), so that open screens reload what they show from them.
 */
public class ConfigChangedEvent {
}
