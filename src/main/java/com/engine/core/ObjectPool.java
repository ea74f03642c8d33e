/*
 * Hands out items in ring order: acquire takes the slot at nextOut and marks it in use, and
 * release writes an in-use item back at nextIn. Both indices wrap modulo the array length under
 * the pool's lock.
 */
package com.engine.core;

public final class ObjectPool {
private PoolItem[] items;
private int size;
private int nextOut = 0;
private int nextIn = 0;

public ObjectPool(PoolItem[] items){
	this.items = items;
	this.size = items.length;
}

public final PoolItem acquire(){
	synchronized(this){
		PoolItem item = items[nextOut];
		nextOut = (nextOut + 1) % size;
		item.setInUse(true);
		return item;
	}
}

public final void release(PoolItem item){
	synchronized(this){
		if(item.isInUse()){
		items[nextIn] = item;
		nextIn = (nextIn + 1) % size;
		item.setInUse(false);
		}
	}
}

public final PoolItem[] getItems(){
	return items;
}
}
