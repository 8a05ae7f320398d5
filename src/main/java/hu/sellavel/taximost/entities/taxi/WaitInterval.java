/*
 * Holds a minimum and a maximum waiting time as two ints, both 0 until set; the setters store any
 * values without comparing them.
 */
package hu.sellavel.taximost.entities.taxi;

import java.io.Serializable;

public class WaitInterval implements Serializable {

	private int waitingTimeMin;
	private int waitingTimeMax;

	public int getWaitingTimeMin()
	{
		return waitingTimeMin;
	}
	
	public void setWaitingTimeMin(int waitingTimeMin)
	{
		this.waitingTimeMin = waitingTimeMin;
	}
	
	public int getWaitingTimeMax()
	{
		return waitingTimeMax;
	}

	public void setWaitingTimeMax(int waitingTimeMax)
	{
		this.waitingTimeMax = waitingTimeMax;
	}
}
