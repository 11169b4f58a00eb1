package com.wellebex.option.combinationstrategy.base;

/** A view a presenter attaches to. */
public interface IView {
}
