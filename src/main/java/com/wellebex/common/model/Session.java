package com.wellebex.common.model;

/** The account kind of a logged-in trade session; ClientSession is the one kind. */
public abstract class Session {

    public abstract boolean isCredit();

    public abstract boolean isMargin();

    public abstract boolean isOption();

    public abstract boolean isSpecialAccount();
}
