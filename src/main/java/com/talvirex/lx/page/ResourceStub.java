/*
 * Empty final class with no members.
 */
package com.talvirex.lx.page;

public final class ResourceStub {
}
