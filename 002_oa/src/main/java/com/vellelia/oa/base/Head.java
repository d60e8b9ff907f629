/*
 * A Data subtype that adds no members of its own.
 */
package com.vellelia.oa.base;

public class Head extends Data {
}
