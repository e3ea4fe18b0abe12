package app.contactlist2;

import android.text.TextUtils;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;

import app.Logger2;
import app.bootstrap.ContactUtils;
import app.factory3.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContactListSearchHelper {
    public final ContactListDataManager dataManager;
    public String lastQuery;
    public String queryText;

    public ContactListSearchHelper(ContactListDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public final boolean isQueryChanged(final String s) {
        if (this.lastQuery == null) {
            this.lastQuery = "";
        }
        String lastQuery;
        if (s == null) {
            lastQuery = "";
        }
        else {
            lastQuery = s;
        }
        return lastQuery.trim().equals(this.lastQuery) ^ true;
    }

    public final boolean setQueryString(String lastQuery) {
        if (CommonUtils.logAndCheckEmpty("setQueryString : ", lastQuery, "ContactListPresenter.ContactListSearchViewPresenterHelper", lastQuery)) {
            lastQuery = null;
        }
        if (!TextUtils.equals((CharSequence)this.lastQuery, (CharSequence)lastQuery)) {
            this.lastQuery = lastQuery;
            this.dataManager.isSearchMode = !TextUtils.isEmpty((CharSequence)lastQuery);
            if (TextUtils.isEmpty((CharSequence)this.lastQuery)) {
                lastQuery = null;
            }
            this.queryText = lastQuery;
            return true;
        }
        return false;
    }

    public static String buildSnippet(final String snippet, final String query) {
        if (TextUtils.isEmpty((CharSequence)snippet) || TextUtils.isEmpty((CharSequence)query)) {
            return null;
        }
        final int length = snippet.length();
        int start = snippet.indexOf(1);
        if (start != -1) {
            // Keep the lines between the first and the last marker character (code 1), without the markers
            final int lastIndex = snippet.lastIndexOf(10, start);
            if (lastIndex != -1) {
                start = lastIndex + 1;
            }
            else {
                start = 0;
            }
            final int lastMarker = snippet.lastIndexOf(1);
            int end = length;
            if (lastMarker != -1) {
                final int index = snippet.indexOf(10, lastMarker);
                if (index != -1) {
                    end = index;
                }
            }
            final StringBuilder sb = new StringBuilder();
            for (int j = start; j < end; ++j) {
                final char ch;
                if ((ch = snippet.charAt(j)) != '\u0001') {
                    sb.append(ch);
                }
            }
            return sb.toString();
        }
        final String[] split = snippet.split("\\n");
        for (int count = split.length, k = 0; k < count; ++k) {
            final String line = split[k];
            if (!TextUtils.isEmpty((CharSequence)line) && line.charAt(0) == '\u2026') {
                return line.substring(Character.charCount(Character.codePointAt(line, 0)));
            }
        }
        Logger2.debug("ContactListUtils", "indexOfWord start");
        int matchIndex;
        if (query != null && query.length() != 0) {
            matchIndex = ContactUtils.indexOfWord(snippet, query);
            if (matchIndex == -1) {
                // No direct hit: if the first query word occurs, match the query word by word line by line
                final StringBuilder firstWord = new StringBuilder();
                for (final char c : query.toCharArray()) {
                    if (Character.isLetterOrDigit(c)) {
                        firstWord.append(c);
                    }
                    else if (c == ' ') {
                        break;
                    }
                }
                final Matcher matcher = Pattern.compile("(" + firstWord.toString() + ")", Pattern.CASE_INSENSITIVE).matcher(snippet);
                if (matcher.find()) {
                    boolean found;
                    try {
                        found = matcher.start() != -1;
                    }
                    catch (IllegalStateException e) {
                        e.printStackTrace();
                        found = false;
                    }
                    if (found) {
                        Logger2.debug("ContactListUtils", "indexOfWordInPartialMatching start");
                        final StringBuilder word = new StringBuilder();
                        final String[] lines = snippet.split("\n");
                        int remaining = lines.length;
                        for (final char c : query.toCharArray()) {
                            if (Character.isLetterOrDigit(c)) {
                                word.append(c);
                            }
                            else if (c != ' ' && c != '\u00a0') {
                                word.append('\\');
                                word.append(c);
                            }
                            else {
                                final Pattern pattern = Pattern.compile("(.*?(" + word.toString() + "))", Pattern.CASE_INSENSITIVE);
                                if (remaining == 0) {
                                    break;
                                }
                                for (int lineIndex = 0; lineIndex < lines.length; ++lineIndex) {
                                    final String line = lines[lineIndex];
                                    if (line != null) {
                                        final Matcher wordMatcher = pattern.matcher(line);
                                        if (wordMatcher.find()) {
                                            final int wordEnd = wordMatcher.end(2);
                                            if (wordEnd != -1 && wordEnd < line.length()) {
                                                lines[lineIndex] = line.substring(wordEnd);
                                            }
                                        }
                                        else {
                                            lines[lineIndex] = null;
                                            --remaining;
                                        }
                                    }
                                }
                                word.delete(0, word.length());
                            }
                        }
                        matchIndex = -1;
                        if (remaining > 0) {
                            for (final String line : lines) {
                                if (line != null) {
                                    matchIndex = ContactUtils.indexOfWord(snippet, line);
                                    if (matchIndex != -1) {
                                        break;
                                    }
                                }
                            }
                        }
                        Logger2.debug("ContactListUtils", "indexOfWordInPartialMatching end");
                    }
                }
            }
            Logger2.debug("ContactListUtils", "indexOfWord end");
        }
        else {
            matchIndex = -1;
        }
        String matchedLine = null;
        int matchOffset = -1;
        if (matchIndex == -1) {
            final String[] lines = snippet.split("\\n");
            for (int count = lines.length, lineIndex = 0; lineIndex < count; ++lineIndex) {
                final String line = lines[lineIndex];
                final String digits = line.replaceAll("[^0-9]", "");
                final int digitIndex = digits.indexOf(query);
                final StringBuilder sb2 = new StringBuilder("find match more: ");
                sb2.append(digitIndex);
                sb2.append(", ");
                sb2.append(SensitiveDataFormatter.maskValue(line));
                sb2.append(", ");
                sb2.append(SensitiveDataFormatter.maskValue(digits));
                sb2.append(", ");
                sb2.append(SensitiveDataFormatter.maskValue(query));
                Logger2.debug("ContactListUtils", sb2.toString());
                if (digitIndex > -1) {
                    matchedLine = line;
                    matchOffset = digitIndex;
                    break;
                }
            }
        }
        else {
            final int snippetLength = snippet.length();
            int lineStart;
            for (lineStart = matchIndex - 1; lineStart > -1 && lineStart < snippetLength && snippet.charAt(lineStart) != '\n'; --lineStart) {}
            int lineEnd;
            for (lineEnd = matchIndex + 1; lineEnd < snippetLength && snippet.charAt(lineEnd) != '\n'; ++lineEnd) {}
            ++lineStart;
            if (lineStart < lineEnd && lineEnd <= snippetLength) {
                matchedLine = snippet.substring(lineStart, lineEnd);
                matchOffset = matchIndex - lineStart;
            }
        }
        if (matchedLine != null) {
            final StringBuilder sb3 = new StringBuilder("matched line: ");
            sb3.append(SensitiveDataFormatter.maskValue(matchedLine));
            sb3.append(", idx: ");
            sb3.append(matchOffset);
            Logger2.debug("ContactListPresenter.ContactListSearchViewPresenterHelper", sb3.toString());
            int width = Logger2.getContext().getResources().getDimensionPixelSize(R.dimen.max_snippet_width);
            final int lineLength = matchedLine.length();
            int budget = width;
            for (int j = matchOffset; j < lineLength; ++j) {
                if (!Character.isLetterOrDigit(matchedLine.charAt(j))) {
                    width = budget;
                    break;
                }
                --budget;
            }
            for (int j = matchOffset - 1; j > -1 && width > 0; --width, --j) {
                if (j == 0 || !Character.isLetterOrDigit(matchedLine.charAt(j))) {
                    matchOffset = j;
                }
            }
            final StringBuilder sb4 = new StringBuilder();
            if (matchOffset > 0) {
                sb4.append("...");
            }
            sb4.append(matchedLine.substring(matchOffset));
            return sb4.toString();
        }
        if (split.length > 0) {
            return split[0];
        }
        Logger2.log("ContactListPresenter.ContactListSearchViewPresenterHelper", "snippetTokens.length is 0");
        return null;
    }
}
