/*
 * Serializable per-company statistics (seconds to accept, seconds to arrive and a failure rate),
 * with helpers that turn them into localized display strings in whole minutes and percent.
 */
package hu.sellavel.taximost.activity;

import android.content.Context;

import hu.sellavel.taximost.R;

import java.io.Serializable;

public class CompanyAverage implements Serializable
{
	private String companyId;
	private float avgAcceptSecs;
	private float avgArrivalSecs;
	private float failureRate;

	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public float getAvgAcceptSecs() {
		return avgAcceptSecs;
	}
	public void setAvgAcceptSecs(float avgAcceptSecs) {
		this.avgAcceptSecs = avgAcceptSecs;
	}
	public float getAvgArrivalSecs() {
		return avgArrivalSecs;
	}
	public void setAvgArrivalSecs(float avgArrivalSecs) {
		this.avgArrivalSecs = avgArrivalSecs;
	}
	public float getFailureRate() {
		return failureRate;
	}
	public void setFailureRate(float failureRate) {
		this.failureRate = failureRate;
	}
	
	/**
	 * Labels come from string resources, so the text follows the app's current language.
	 */
	public String getText(Context ctx) {
		String arrAvgLbl = ctx.getString(R.string.company_average_arrival),
				arrReactLbl = ctx.getString(R.string.company_average_reaction),
				rejectLbl = ctx.getString(R.string.company_average_rejection),
				minShort = ctx.getString(R.string.minutes_short);
		// Reaction (accept) time comes first, then arrival, then rejection; %% prints a literal
		// percent sign.
		return String.format("%s: %d%s, %s: %d%s, %s: %d%%", arrReactLbl, getAvgAcceptMins(), minShort, arrAvgLbl, getAvgArrivalMins(), minShort, rejectLbl, getFailurePercentage());
	}
	
	private int getFailurePercentage() {
		// The rate is treated as a fraction: 0.125 becomes 12.5 and rounds to 13.
		return Math.round(failureRate * 100);
	}
	
	private int getAvgAcceptMins() {
		// Math.round on a float rounds halves up: 150 s is 2.5 min and shows as 3, while 20 s
		// rounds to 0.
		return Math.round(avgAcceptSecs / 60);
	}
	
	private int getAvgArrivalMins() {
		return Math.round(avgArrivalSecs / 60);
	}
	
	public String getReactionText(Context ctx) {
		String minShort = ctx.getString(R.string.minutes_short);
		return String.format("%d %s", getAvgAcceptMins(), minShort);
	}
	
	public String getArrivalText(Context ctx) {
		String minShort = ctx.getString(R.string.minutes_short);
		return String.format("%d %s", getAvgArrivalMins(), minShort);
	}
	
	public String getRejectedText(Context ctx) {
		return String.format("%d%%", getFailurePercentage());
	}
}
