/*
 * Holds the fixed flight routes as lists of points obtained from PointPool. initPaths builds eight
 * routes and stores each in the static paths array at the slot equal to its id, so paths[1] to
 * paths[8] are filled and paths[0] stays null. Until initPaths runs, every slot is null.
 */
package com.lorvalin.banvit;

import com.pelvovan.PointPool;

import java.util.ArrayList;

public final class FlightPath {
	
	public int id;
	/**
	 * Raw ArrayList of whatever PointPool.obtain returns, kept in flight order from entry to exit.
	 */
	public ArrayList points;
	public static FlightPath paths[] = new FlightPath[9];
	
	private FlightPath(int id) {
		this.id = id;
		this.points = new ArrayList();
	}
	
	/**
	 * Each call creates new FlightPath objects and obtains new points from PointPool, replacing
	 * the previous entries. Every route starts at x -60 or 860; all but route 1, which stops at x
	 * 800, end at the other of those two values. The points in between stay within x 120 to 650,
	 * and every point's y lies between 50 and 217.
	 */
	public static void initPaths() {
		FlightPath path;
		
		path = new FlightPath(1);
		paths[1] = path;
		path.points.add(PointPool.obtain(-60, 177)); 
		path.points.add(PointPool.obtain(200, 50));
		path.points.add(PointPool.obtain(400, 177));
		path.points.add(PointPool.obtain(600, 190));
		path.points.add(PointPool.obtain(800, 177)); 
		
		path = new FlightPath(2);
		paths[2] = path;
		path.points.add(PointPool.obtain(860, 177)); 
		path.points.add(PointPool.obtain(120, 177));
		path.points.add(PointPool.obtain(350, 200));
		path.points.add(PointPool.obtain(650, 217));
		path.points.add(PointPool.obtain(350, 70));
		path.points.add(PointPool.obtain(-60, 107)); 
		
		path = new FlightPath(3);
		paths[3] = path;
		path.points.add(PointPool.obtain(-60, 187)); 
		path.points.add(PointPool.obtain(500, 100));
		path.points.add(PointPool.obtain(200, 100));
		path.points.add(PointPool.obtain(860, 197));
		
		path = new FlightPath(4);
		paths[4] = path;
		path.points.add(PointPool.obtain(860, 197)); 
		path.points.add(PointPool.obtain(600, 50));
		path.points.add(PointPool.obtain(200, 200));
		path.points.add(PointPool.obtain(600, 200));
		path.points.add(PointPool.obtain(200, 50));
		path.points.add(PointPool.obtain(-60, 207)); 
		
		path = new FlightPath(5);
		paths[5] = path;
		path.points.add(PointPool.obtain(-60, 157)); 
		path.points.add(PointPool.obtain(200, 50));
		path.points.add(PointPool.obtain(400, 180));
		path.points.add(PointPool.obtain(600, 197));
		path.points.add(PointPool.obtain(120, 183));
		path.points.add(PointPool.obtain(400, 50));
		path.points.add(PointPool.obtain(860, 117));
		
		path = new FlightPath(6);
		paths[6] = path;
		path.points.add(PointPool.obtain(-60, 97)); 
		path.points.add(PointPool.obtain(300, 120));
		path.points.add(PointPool.obtain(500, 180));
		path.points.add(PointPool.obtain(550, 77));
		path.points.add(PointPool.obtain(120, 183));
		path.points.add(PointPool.obtain(860, 117));
		
		path = new FlightPath(7);
		paths[7] = path;
		path.points.add(PointPool.obtain(860, 77)); 
		path.points.add(PointPool.obtain(280, 80));
		path.points.add(PointPool.obtain(600, 190));
		path.points.add(PointPool.obtain(450, 70));
		path.points.add(PointPool.obtain(300, 190));
		path.points.add(PointPool.obtain(-60, 187));
		
		path = new FlightPath(8);
		paths[8] = path;
		path.points.add(PointPool.obtain(-60, 117)); 
		path.points.add(PointPool.obtain(500, 180));
		path.points.add(PointPool.obtain(260, 70));
		path.points.add(PointPool.obtain(120, 197));
		path.points.add(PointPool.obtain(580, 73));
		path.points.add(PointPool.obtain(860, 197));
	}
}
