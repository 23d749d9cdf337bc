/*
 * Empty marker interface for views; its type parameter adds no members.
 */
package com.torsalio.mvp;

public interface BaseView<T> {
}
