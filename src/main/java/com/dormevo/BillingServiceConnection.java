/*
 * Runs one billing task per service binding. runTask stores the task on a connection that has none
 * and asks the connector to bind it. onServiceConnected turns the binder into a billing interface
 * and posts the stored task to the message queue. The task calls runAndUnbind when it finishes,
 * which runs its follow-up on the queue and then unbinds. If the task throws a RuntimeException
 * and it is a ReadyCheck that still reports ready, it is run again two seconds later with the same
 * interface.
 */
package com.dormevo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

final class BillingServiceConnection implements ServiceConnection {

  /**
   * Inner Runnables need the connection itself rather than their own this, so bind and unbind both
   * receive this same object.
   */
  BillingServiceConnection self = this;
  final ServiceMessageQueue handler;
  final BillingServiceConnector serviceConnector;

  private BillingServiceInterface billingApi;
  private BillingTask pendingTask;
  String taskId;

  BillingServiceConnection(BillingServiceConnector serviceConnector,
      ServiceMessageQueue handler) {
    this.serviceConnector = serviceConnector;
    this.handler = handler;
    this.pendingTask = null;
    // A random UUID per connection that appears only in log lines, so the bind, run and unbind
    // messages of one task can be matched.
    this.taskId = UUID.randomUUID().toString();
  }

  final void runTask(BillingTask task) {
    BillingServiceConnection target = this;

    // Loop over connections until found one without pending task
    while (target.pendingTask != null) {
      SRLogger.error(LogTags.TAG, "Tried to run task on existing BillingService, creating new instance");
      target =
          new BillingServiceConnection(target.serviceConnector, target.handler);
    }

    target.pendingTask = task;
    SRLogger.debug(LogTags.TAG, "Binding Service for task: "+target.taskId);
    target.serviceConnector.bind(target.self);
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    SRLogger.info(LogTags.TAG, "BillingService onServiceConnected for task:"+taskId);

    // A repeated connect keeps the interface built the first time but still posts the pending task
    // again.
    if (billingApi == null) {
      billingApi = InAppBillingApiStub.asInterface(service);
    } else {
      SRLogger.debug(LogTags.TAG, "ServiceConnection already connected");
    }

    handler.postToHandler(createTaskRunnable(billingApi, pendingTask));
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    SRLogger.debug(LogTags.TAG, "ServiceConnection disconnected for task:"+taskId);
    billingApi = null;
  }

  final Runnable createTaskRunnable(final BillingServiceInterface api, final BillingTask task) {
    return new Runnable() {
      @Override
      public final void run() {
        if (task != null) {
          SRLogger.info(LogTags.TAG, "Running  task: "+taskId);
          try {
            task.execute(api);
          } catch(RuntimeException e) {
            SRLogger.error(LogTags.TAG, "BillingService runBillingTask caught exception " + e.getMessage());
            // retry after a delay while the task still allows another attempt
            if (task instanceof ReadyCheck &&  ((ReadyCheck)task).isReady()) {
              // Two seconds, i.e. 2 * 1000 ms; the same task object is reused, so its own attempt
              // count decides when the retries stop.
              handler.schedule(createTaskRunnable(api, task), 2 * 1000l, TimeUnit.MILLISECONDS);
            }
          }

        } else {
          SRLogger.debug(LogTags.TAG, "BillingService tried to execute null task");
          // A missing task still unbinds, so the binding made in runTask is not left open.
          runAndUnbind((Runnable)null);
        }
      }
    };
  }

  final void runAndUnbind(final Runnable runnable) {
    handler.postToHandler(new Runnable() {
      @Override
      public final void run() {
        if (runnable != null) {
          runnable.run();
        }

        SRLogger.info(LogTags.TAG, "UnBinding Service for task: "+taskId);
        // Unbinding comes after the follow-up runnable, so that runnable still runs while the
        // service is bound.
        serviceConnector.unbind(self);

      }
    });
  }



}
