/*
 * Declares a class with no fields or methods in this package.
 */
package cn.zaldalia.spider.util;

public class BloomFilterUtils {
}
