/*
 * Declares a pair of start and stop callbacks that take no arguments.
 */
package app.contacts.photo;

public interface CacheListener {
   void onStart();

   void onStop();
}
