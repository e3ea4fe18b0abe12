package app.startup;

import app.Logger2;
import app.contacts.photo.MemoryTrimCallbacks;

import calllog.ui.ServiceHelper;

public abstract class ComponentCallbacksRegistrar {

	public static final ServiceHelper callbacks = new ServiceHelper();
   static {
      // Registers once, on class load. callbacks.extra must be a MemoryTrimCallbacks or the cast
      // throws ClassCastException.
      Logger2.getContext().registerComponentCallbacks((MemoryTrimCallbacks)callbacks.extra);
   }


}
