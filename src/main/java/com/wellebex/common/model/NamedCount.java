/*
 * A mutable name and integer count pair with public fields and no behavior of its own.
 */
package com.wellebex.common.model;

/**
 * 用于统计某一个特征的个数.
 */
public class NamedCount 
{
	public String name;
	public int count;
}
