/*
 * Maps keys to values held through soft references, so the garbage collector may drop values under
 * memory pressure. get treats a cleared value as missing and removes its entry; put reports the
 * old value only if it was still alive.
 */
package com.cydanix.UIKit;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K, V> {

	Hashtable<K, SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();

	public V put(K key, V value) {
		SoftReference<V> old = mTable.put(key, new SoftReference<V>(value));
		if (old == null) {
			return null;
		}
		return old.get();
	}

	public V get(K key) {

		SoftReference<V> sr = mTable.get(key);
		if (sr == null) {
			return null;
		} else {
			V v = sr.get();
			if (v == null) {
				// Removing the stale entry keeps cleared references from piling up, and the caller
				// gets null just as for an absent key.
				mTable.remove(key);
			}
			return v;
		}
	}
}
