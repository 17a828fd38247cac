/*
 * Orders objects by their toString text in natural order, so embedded numbers compare by value and
 * not character by character. compare walks both strings, skipping spaces and zeros, and at
 * aligned digits hands both tails to compareRight. charAt gives char 0 past the end, and both
 * loops treat that as the end of the text.
 */
package com.orm.a;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.Comparator;

public class NumberComparator implements Comparator<Object> {
	/**
	 * Past the end this returns char 0, which is neither a digit nor a space, so callers read it
	 * as end of text.
	 */
	private static char charAt(String string, int i) {
      MethodBeat.i(4901);
      if (i >= string.length()) {
          MethodBeat.o(4901);
          return 0;
      }
      char charAt = string.charAt(i);
      MethodBeat.o(4901);
      return charAt;
  }

  // 比较两段连续数字：位数多者为大，位数相同时取第一个不同的数字
  private int compareRight(String left, String right) {
      MethodBeat.i(4902);
      int diff = 0;
      int p1 = 0;
      int p2 = 0;
      while (true) {
          char ch1 = charAt(left, p1);
          char ch2 = charAt(right, p2);
          // Trace "123" against "45": 1 < 4 sets diff to -1 and later digits cannot change it, but
          // at the third step "45" has no digit left, so the result is 1 and 123 sorts after 45.
          if (!Character.isDigit(ch1) && !Character.isDigit(ch2)) {
              MethodBeat.o(4902);
              return diff;
          } else if (!Character.isDigit(ch1)) {
              MethodBeat.o(4902);
              return -1;
          } else if (!Character.isDigit(ch2)) {
              MethodBeat.o(4902);
              return 1;
          } else if (ch1 < ch2) {
              if (diff == 0) {
                  diff = -1;
              }
          } else if (ch1 > ch2) {
              if (diff == 0) {
                  diff = 1;
              }
          } else if (ch1 == 0 && ch2 == 0) {
              MethodBeat.o(4902);
              return diff;
          }
          p1++;
          p2++;
      }
  }

  @Override
  public int compare(Object left, Object right) {
      MethodBeat.i(4903);
      String leftStr = left.toString();
      String rightStr = right.toString();
      int p1 = 0;
      int p2 = 0;
      while (true) {
          char ch1 = charAt(leftStr, p1);
          char ch2 = charAt(rightStr, p2);
          // 跳过空白和前导零，并记录连续的零的个数
          int leadingZeros1 = 0;
          // A space inside the run resets the zero count, so only zeros after the last space are
          // counted.
          while (Character.isSpaceChar(ch1) || ch1 == '0') {
              if (ch1 == '0') {
                  leadingZeros1++;
              } else {
                  leadingZeros1 = 0;
              }
              p1++;
              ch1 = charAt(leftStr, p1);
          }
          int leadingZeros2 = 0;
          while (Character.isSpaceChar(ch2) || ch2 == '0') {
              if (ch2 == '0') {
                  leadingZeros2++;
              } else {
                  leadingZeros2 = 0;
              }
              p2++;
              ch2 = charAt(rightStr, p2);
          }
          if (Character.isDigit(ch1) && Character.isDigit(ch2)) {
              int compareResult = compareRight(leftStr.substring(p1), rightStr.substring(p2));
              if (compareResult != 0) {
                  MethodBeat.o(4903);
                  return compareResult;
              }
          }
          // Both strings ended with no other difference, so the one with more skipped zeros in its
          // last run sorts later: "a01" against "a1" returns 1.
          if (ch1 == 0 && ch2 == 0) {
              MethodBeat.o(4903);
              return leadingZeros1 - leadingZeros2;
          }
          // Other characters compare by raw char code, so case matters and 'Z' sorts before 'a'.
          if (ch1 < ch2) {
              MethodBeat.o(4903);
              return -1;
          }
          if (ch1 > ch2) {
              MethodBeat.o(4903);
              return 1;
          }
          p1++;
          p2++;
      }
  }
}
