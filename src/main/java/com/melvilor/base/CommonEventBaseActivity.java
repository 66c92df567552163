package com.melvilor.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A screen that receives bus events while it lives. Each event goes, on the main thread, to the
 * screen's public onEventMainThread method whose parameter type fits the event best; events that
 * no such method takes are ignored.
 */
public class CommonEventBaseActivity extends CommonBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /** True when the screen may go on; a screen that needs permissions overrides it. */
  protected boolean checkRequiredPermissions() {
    return true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onBusEvent(Object event) {
    Method handler = findHandler(getClass(), event.getClass());
    if (handler == null) {
      return;
    }
    try {
      handler.invoke(this, event);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException) cause;
      if (cause instanceof Error) throw (Error) cause;
      throw new IllegalStateException(cause);
    }
  }

  /**
   * The public onEventMainThread(T) with the closest T that the event is an instance of: its
   * classes up from its own, then the interfaces they implement, and Object last.
   */
  static Method findHandler(Class<?> screen, Class<?> eventType) {
    for (Class<?> type = eventType; type != null && type != Object.class; type = type.getSuperclass()) {
      try {
        return screen.getMethod("onEventMainThread", type);
      } catch (NoSuchMethodException ignored) {
      }
    }
    for (Class<?> type = eventType; type != null; type = type.getSuperclass()) {
      Method handler = findInterfaceHandler(screen, type.getInterfaces());
      if (handler != null) {
        return handler;
      }
    }
    try {
      return screen.getMethod("onEventMainThread", Object.class);
    } catch (NoSuchMethodException ignored) {
    }
    return null;
  }

  private static Method findInterfaceHandler(Class<?> screen, Class<?>[] interfaces) {
    for (Class<?> type : interfaces) {
      try {
        return screen.getMethod("onEventMainThread", type);
      } catch (NoSuchMethodException ignored) {
      }
    }
    for (Class<?> type : interfaces) {
      Method handler = findInterfaceHandler(screen, type.getInterfaces());
      if (handler != null) {
        return handler;
      }
    }
    return null;
  }
}
