package com.wellebex.trade.other.vote;

import java.util.ArrayList;
import java.util.List;

/**
 * One motion of a shareholder meeting vote (a row of the motion query). Rows sharing a motion
 * number are gathered as subItems of the first.
 */
public class VoteItem {
	/** Motion number (vote_motion as an integer). */
	public String motionNo;
	public String voteMotion;
	public String initDate;
	/** Motion text. */
	public String voteInfo;
	/** "0" choice vote, else cumulative (number) vote. */
	public String voteType;
	/** Number of votes to cast (cumulative vote). */
	public String numControl;
	/** Motion code sent with the answer. */
	public String enRefcode;
	public String voteRelation;
	public String meetingSeq;
	public String meetingName;
	public String positionStr;
	public final List<VoteItem> subItems = new ArrayList<VoteItem>();
}
