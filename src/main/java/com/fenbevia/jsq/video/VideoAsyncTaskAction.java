/*
 * Hooks for a background load: prepare, produce a result, then receive it.
 */
package com.fenbevia.jsq.video;

public interface VideoAsyncTaskAction<T> {
   T videoDoInBackground();

   void videoPreAction();

   void videoPostAction(T data);
}
