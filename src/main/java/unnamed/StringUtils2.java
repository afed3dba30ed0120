package unnamed;

import java.util.Vector;

public final class StringUtils2 {
    private StringUtils2() {}

    public static String left(String source, int length) {
        if (source == null) throw new IllegalArgumentException("Argument 1 is invalid");
        if (length < 0) throw new IllegalArgumentException("Argument 2 is invalid");

        if (length > source.length()) return source;

        return source.substring(0, length);
    }

    public static String right(String source, int length) {
        if (source == null) throw new IllegalArgumentException("Argument 1 is invalid");
        if (length < 0) throw new IllegalArgumentException("Argument 2 is invalid");

        if (length > source.length()) return source;

        return source.substring(source.length() - length);
    }

    public static String mid(String source, int start, int length) {
        if (source == null) throw new IllegalArgumentException("Argument 1 is invalid");
        if (start < 0) throw new IllegalArgumentException("Argument 2 is invalid");
        if (length < 0) throw new IllegalArgumentException("Argument 3 is invalid");

        if (start >= source.length()) {
            return "";
        } else if (start + length >= source.length()) {
            return source.substring(start, source.length());
        } else {
            return source.substring(start, start + length);
        }
    }

    public static String repeat(int n, char chr) {
        if (n < 0) throw new IllegalArgumentException("Argument 1 is invalid");

        StringBuffer buf = new StringBuffer(n);
        buf.setLength(n);
        return buf.toString().replace('\u0000', chr);
    }

    public static String stripTrailingSpace(String source) {
        if (source.endsWith(" ")) {
            int space = source.lastIndexOf(' ', source.length());
            if (space < 0) return source;
            else return source.substring(0, space);
        } else {
            return source;
        }
    }

    public static String replaceFirst(String source, String search, String repl) {
        int index = source.indexOf(search);
        if (index < 0) return source;

        StringBuffer destbuf = new StringBuffer(source);
        destbuf.replace(index, index + search.length(), repl);

        return destbuf.toString();
    }

    public static String replaceAll(String source, String search, String repl) {
        int find = 0;
        int index = 0;
        int length = 0;
        int delta = repl.length() - search.length();

        StringBuffer destbuf = new StringBuffer(source);

        while ((index = source.indexOf(search, find)) >= 0) {
            find = index + Math.max(search.length(), 1);

            // positions in destbuf are shifted by the accumulated length change
            destbuf.replace(index + length, index + length + search.length(), repl);
            length += delta;
        }

        return destbuf.toString();
    }

    public static boolean isDigits(String s) {
        if (s == null) return false;
        int len = s.length();
        if (len == 0) return false;

        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(s.charAt(i))) return false;
        }

        return true;
    }

    // allows at most one decimal point
    public static boolean isDecimal(String s) {
        if (s == null) return false;
        int len = s.length();
        byte decimal = 0;

        if (len == 0) return false;

        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(s.charAt(i))) {
                if (s.charAt(i) == '.') {
                    if (decimal++ > 0) return false;
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    public static String[] split(String sequence, char delim) {
        return splitWithQuotes(sequence, delim, true, true);
    }

    public static String[] splitWithQuotes(String sequence, char delim, boolean trim, boolean allownull) {
        StringBuffer buf = new StringBuffer(sequence);
        Vector result = new Vector();
        String temp;

        buf.append(delim);

        int offset = 0;
        int element = 0, len = 0;
        boolean single = false, quote = false;

        for (int i = 0; i < buf.length(); i++) {
            if (buf.charAt(i) == '\'' && !quote) single = !single;
            if (buf.charAt(i) == '"' && !single) quote = !quote;

            // delimiters inside quotes do not split
            if (buf.charAt(i) == delim && !single && !quote) {
                if (len == 0) {
                    temp = allownull ? null : "";
                } else {
                    char[] elem = new char[len];
                    buf.getChars(offset, offset + len, elem, 0);

                    temp = trim ? (new String(elem)).trim() : new String(elem);
                    if (temp.length() == 0 && allownull) temp = null;
                }

                result.addElement(temp); ++element;

                len = 0;
                offset = i + 1;
            } else {
                ++len;
            }
        }

        String[] str = new String[result.size()];
        result.copyInto(str);

        return str;
    }

    public static String truncateWithEllipsis(String source, int maxlength) {
        if (source == null) throw new IllegalArgumentException("Argument 1 is invalid");
        if (maxlength < 0) throw new IllegalArgumentException("Argument 2 is invalid");

        if (source.length() > maxlength) {
            return source.substring(0, maxlength - 3) + "...";
        } else {
            return source;
        }
    }

    public static String padLeft(String left, char padchar, int totallength) {
        if (left == null) throw new IllegalArgumentException("Argument 1 is invalid");
        if (totallength < 0) throw new IllegalArgumentException("Argument 3 is invalid");

        if (left.length() < totallength) {
            String padding = repeat(totallength - left.length(), padchar);
            left = padding + left;
        }

        return left;
    }

    public static String padRight(String left, char padchar, int totallength) {
        if (left == null) throw new IllegalArgumentException("Argument 1 is invalid");
        if (totallength < 0) throw new IllegalArgumentException("Argument 3 is invalid");

        if (left.length() < totallength) {
            String padding = repeat(totallength - left.length(), padchar);
            left = left + padding;
        }

        return left;
    }

    // doubles every single quote
    public static String escapeQuotes(String source) {
        if (source == null) return "";

        if (source.indexOf('\'') >= 0) {
            StringBuffer destbuf = new StringBuffer(source);
            int i, len = destbuf.length();

            for (i = 0; i < len; i++) {
                if (destbuf.charAt(i) == '\'') {
                    destbuf.insert(i, '\'');
                    ++len; ++i;
                }
            }

            return destbuf.toString();
        }

        return source;
    }
}

//- == {{{END OF "StringUtils2.java"}}} == -
