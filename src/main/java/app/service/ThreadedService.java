package app.service;

import app.Logger2;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 Implement all the Threaded Services as subclass of this abstract class
 NOTE: All Threaded Service runs as bound Service and cannot be started by calling Context.startService
       Starting Threaded Service using Context.startService only logs a warning
 */
public abstract class ThreadedService extends Service
{
  public final SparseArray pendingRequests = new SparseArray<>(1);

  /**
   * Volatile so the looper assigned in onCreate is seen by other threads without locking.
   */
  public volatile Looper looper;
  public int startCount;

  // created in onCreate with the value false
  public AtomicBoolean initialized;

  public final LocalBinder binder = new LocalBinder();


  //----------------------------------------------------------------------------------------- SUBCLASSES NEED TO OVERRIDE THIS

  /**
   SUBCLASSES MUST MAKE SURE THIS RETURNS A NON NULL STRING AS NEW THREAD WILL BE CREATED WITH THIS NAME
   */
  public abstract String getServiceName();

  public abstract void initialize();


  //----------------------------------------------------------------------------------------- OVERRIDE LIFECYCLE METHODS

  @Override
  public void onCreate()
  {
    Logger2.info( getServiceName(), "onCreate" );
    super.onCreate();

    final HandlerThread thread = new HandlerThread( getServiceName() );

    // New Thread will be created with the following call
    thread.start();

    // Blocks until the new thread has prepared its looper, so looper is non-null afterwards.
    looper = thread.getLooper();

    // handler bound to the looper of the new thread
    new MessageHandler( this, looper, 0 );

    // Stays null until onCreate reaches this line.
    initialized = new AtomicBoolean( false );
  }

  @Override
  public void onDestroy()
  {
    Logger2.info( getServiceName(), "onDestroy" );
    // Stops the thread's loop; messages still queued are discarded rather than handled.
    looper.quit();
  }


  //----------------------------------------------------------------------------------------- OVERRIDE MORE LIFECYCLE METHODS BUT DON'T IMPLEMENT

  @Override
  public final int onStartCommand( Intent intent, int flags, int startId )
  {
    // Final so no subclass can make the service startable; a start request is only logged.
    Logger2.warn( getServiceName(), "This service can only be bound. It cannot be started using startService" );
    return super.onStartCommand( intent, flags, startId );
  }

  @Override
  public final IBinder onBind( Intent intent )
  {
    Logger2.info( getServiceName(), "onBind" );
    // Every client gets the same binder instance.
    return binder;
  }

  @Override
  public final boolean onUnbind( Intent intent )
  {
    Logger2.info( getServiceName(), "service unbound" );
    return super.onUnbind( intent );
  }
}
