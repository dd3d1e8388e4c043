/*
 * Describes where the engine sends a message: a target node id plus a list of int option values.
 * toArray flattens both into an Object[] that holds a one-element long array and an int array.
 */
package com.framework.core.caller;

import java.util.Vector;

public class info_point_route {

	/**
	 * The values that travel with a route.
	 */
	public static class infoOption {
		/**
		 * Vector synchronizes each call, so values may be added from more than one thread.
		 */
		private Vector<Integer> values = new Vector<Integer>();

		public void attachInt(int value) {
			values.add(value);
		}

		/**
		 * Copies into a new int array and unboxes each Integer; an empty list gives an empty
		 * array, not null.
		 */
		public int[] toArray() {
			int[] result = new int[values.size()];
			for (int i = 0; i < result.length; i++)
				result[i] = values.elementAt(i);
			return result;
		}
	}

	private long to_node_id;
	private infoOption option = new infoOption();

	public void setTo_node_id(long to_node_id) {
		this.to_node_id = to_node_id;
	}
	public infoOption getOption() {
		return option;
	}

	/**
	 * { long[] {to node id}, int[] option values }
	 */
	public Object[] toArray() {
		return new Object[] { new long[] { to_node_id }, option.toArray() };
	}
}
