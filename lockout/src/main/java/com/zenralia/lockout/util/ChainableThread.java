package com.zenralia.lockout.util;

public class ChainableThread extends Thread{
	private Thread predecessor;

	public ChainableThread(Thread predecessor, Runnable r) {
		super(r);
		this.predecessor = predecessor;
	}

	public void run() {
		try {
			// Joining first means this work starts only after the predecessor ends; null means no
			// wait.
			if(predecessor != null)
				predecessor.join();//Wait for predecessor to finish
		} catch (InterruptedException e) {
			currentThread().interrupt();//Restore interrupted flag
			return;
		}
		super.run();//Perform our work
	}
}
