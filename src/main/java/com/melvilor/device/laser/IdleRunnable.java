/*
 * Runnable whose run method does nothing when it is invoked.
 */
package com.melvilor.device.laser;

class IdleRunnable implements Runnable
{
	@Override
	public void run()
	{
		
	}
}
