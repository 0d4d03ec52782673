/*
 * Declares an empty class with no members or behavior.
 */
package cn.egame.terminal.client4g.utils;

public class PackageOrderUtils {
}
