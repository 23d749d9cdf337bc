/*
 * Process-wide broadcaster of an integer index: listeners register on the lazily created
 * singleton, and notifyChange calls change on each registered listener in registration order with
 * the same index.
 */
package com.torsalio.navigation;

import com.torsalio.callback.IndexChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ChangeNotifier {

	public static ChangeNotifier instance;

	private List<IndexChangeListener> listeners = new ArrayList<IndexChangeListener>();

	public static ChangeNotifier getInstance() {
		if (instance == null) {
			synchronized (ChangeNotifier.class) {
				if (instance == null) {
					instance = new ChangeNotifier();
				}
			}
		}

		return instance;
	}

	public void addListener(IndexChangeListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(IndexChangeListener listener) {
		// List.remove drops only the first matching entry, so a listener that was added twice
		// stays registered once.
		if (this.listeners.contains(listener)) {
			this.listeners.remove(listener);
		}
	}

	public void notifyChange(int index) {
		for (IndexChangeListener listener : this.listeners) {
			listener.change(index);
		}
	}
}
