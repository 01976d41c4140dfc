package unnamed;

import java.util.Vector;

/**
 * Runnable wrapper. With a target form it shows the form, or waits for a dialog to close and then
 * dispatches. Otherwise it runs a task in one of five modes selected by type.
 */
final class InvokeTask implements Runnable {

	// tasks passed to enqueue() are picked up by the worker threads
	private static final Object queueLock = new Object();

	/**
	 * Tasks are taken first in, first out, and only while holding queueLock.
	 */
	private static Vector pendingTasks = new Vector();

	private static int workerCount = 0;
	/**
	 * Never more than three worker threads are started.
	 */
	private static int maxWorkers = 3;
	
	private static int idleWorkers = 0;
	
	// the task run by this wrapper
	private Runnable task;
	private int type;
	
	private boolean finished = false;
	private RuntimeException failure;
	
	private Form target;
	private ResultListener listener;
	private boolean blocking;
	
	public InvokeTask(Form target, ResultListener listener, boolean blocking) {
		this.target = target;
		this.listener = listener;
		this.blocking = blocking;
	}
	
	/**
	 * Type 0 runs the task and notifies, 1 keeps its failure, 2 waits until its task (an
	 * InvokeTask) is finished, 3 flushes pending work, 4 is a worker loop.
	 */
	public InvokeTask(Runnable task, int type) {
		this.task = task;
		this.type = type;
	}
	
	/**
	 * Only type 1 sets the failure; it stays null otherwise.
	 */
	public final RuntimeException getFailure() {
		return failure;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void run() {
		if(target != null) {
		    if(listener == null) {   
		        Application.getInstance().showForm(target, blocking);
		        return;
		    } else {
		        // With a listener the target must be a Dialogs instance, otherwise the cast fails.
		        Dialogs d = (Dialogs)target;
		        // Polls every 40 ms until the dialog closes, and only then dispatches the
		        // listener.
		        while(!d.isClosed()) {
		            synchronized(Application.lock) {
		                try {
		                    Application.lock.wait(40);
		                } catch (InterruptedException ex) {
		                }
		            }
		        }
		        target.getStyle().setBackground(listener);
		        finished = true;
		        return;
		    }
		}
		switch (type) {
			case 0:
				// run the task and notify when
				// the task finished
				task.run();
				finished = true;
				synchronized(Application.lock) {
				    // Wakes one thread waiting on the lock after finished is set.
				    Application.lock.notify();
				}
				return;
			case 1:
				// run the task, keeping its failure
				try {
					task.run();
				} catch (RuntimeException ex) {
					failure = ex;
				}
				break;
			case 2:
				// wait until the task finishes
				while (!((InvokeTask) task).isFinished()) {
					synchronized(Application.lock) {
						try {
							Application.lock.wait(10);
						} catch (InterruptedException ex) {
						    ex.printStackTrace();
						}
					}
				}
				return;
				
			case 3: 
			        Application.getInstance().flushPending();
			        
			        break;
			
			// worker thread: runs queued tasks forever
			case 4:
				while(true) {
						final Runnable itemToInvoke;
						
						synchronized (queueLock) {
							if (pendingTasks.size() > 0) {
								itemToInvoke = (Runnable) pendingTasks.elementAt(0);
								pendingTasks.removeElementAt(0);
							} else {
								try {
									idleWorkers++;
									queueLock.wait();
									idleWorkers--;
									// After waking, the loop goes back and checks the queue again.
									itemToInvoke = null;
								} catch (InterruptedException ex) {
									ex.printStackTrace();
									continue;
								}
							}
						}
						if(itemToInvoke != null) {
							itemToInvoke.run();
						}
					}
		}
		finished = true;
	}
	
	// enqueues a task for the worker threads, starting a new one if none is idle
	static void enqueue(Runnable task) {
		// A new worker starts only when none is idle and fewer than three exist; otherwise the
		// task waits in the queue.
		synchronized(queueLock) {
			if(idleWorkers == 0 && workerCount < maxWorkers) {
				workerCount++;
				Thread t = new Thread(new InvokeTask(null, 4), "invokeAndBlock" + workerCount);
				t.start();
			}
			pendingTasks.addElement(task);
			// Wakes one idle worker, if there is one, to take the task.
			queueLock.notify();
		}
	}
}
