/*
 * Builds a fixed sequence of integer steps for one level and walks through it with an index. The
 * constructor picks one of four templates by levelId range and fills it from a stage value and a
 * few random draws; callers read currentStep, call advance, and compare getIndex with getSize.
 */
package com.lorvalin.banvit;

import com.pelvovan.RandomUtil;

public final class LevelPattern {
	
	private int[] levelPattern;
	private int index;
	
	public LevelPattern(int levelId) {
		// stage is 3 for levelId 1 to 19, 4 for 20 to 39, 5 for 40 to 59 and 6 from 60 up. The
		// divisions below are integer divisions done before Math.rint, so for levelId 25 stage 4
		// gives stage / 2 = 2, stage / 3 = 1 and stage * 2 / 3 = 2.
		int stage = levelId / 20 + 3;
		if (stage > 6) stage = 6;

		if (levelId > 0 && levelId <= 10) {
			levelPattern = new int[] 
				{1, RandomUtil.nextIntInRange(1, 3), 1, (int)Math.rint(stage / 2),	// 0, 1, 2, 3
				 0, -2, 0, (int)Math.rint(stage / 3), 	// 4, 5, 6, 7 
				 0, -3, 0, (int)Math.rint(stage * 2 / 3),	// 8, 9, 10, 11
				 RandomUtil.nextIntInRange(1, 3), stage};	// 12, 13
		}
		else if (levelId > 10 && levelId <= 20) {
			levelPattern = new int[] 
				{1, RandomUtil.nextIntInRange(1, 3), 1, (int)Math.rint(stage / 2),	// 0, 1, 2, 3
				 0, -2, 0, (int)Math.rint(stage / 3), 	// 4, 5, 6, 7 
				 0, -3, 0, 1,	// 8, 9, 10, 11
				 (int)Math.rint(stage * 2 / 3), RandomUtil.nextIntInRange(1, 3), stage};	// 12, 13, 14
		}
		else if (levelId > 20 && levelId <= 30) {
			levelPattern = new int[] 
				{1, RandomUtil.nextIntInRange(1, 3), 1, (int)Math.rint(stage / 2),	// 0, 1, 2, 3
				 1, -2, 0, 1,	// 4, 5, 6, 7
				 (int)Math.rint(stage / 3), 0, -3, 0,	// 8, 9, 10, 11
				 2, (int)Math.rint(stage * 2 / 3), RandomUtil.nextIntInRange(2, 4), stage};	// 12, 13, 14, 15
		}
		else if (levelId > 30) {
			levelPattern = new int[] 
				 {1, 2, 1, (int)Math.rint(stage / 2),	// 0, 1, 2, 3
				 0, -2, 1, 2,	// 4, 5, 6, 7
				 (int)Math.rint(stage / 3), 0, -3, 1,	// 8, 9, 10, 11
				 (int)Math.rint(stage / 2), (int)Math.rint(stage * 2 / 3), RandomUtil.nextIntInRange(2, 4), 3, stage};	// 12, 13, 14, 15, 16
		}
		index = 0;
	}
	
	/**
	 * @return the current step, capped at 6
	 */
	public final int currentStep() {
		return levelPattern[index] > 6 ? 6 : levelPattern[index];
	}
	
	public final int getIndex() {
		return index;
	}
	
	public final int getSize() {
		return levelPattern.length;
	}
	
	/**
	 * No bound check here: once index reaches getSize, currentStep throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void advance() {
		++index;
	}
	
}
