package contactlist.presenter;

import android.text.TextUtils;

import app.Logger2;
import app.query.QueryUtils;
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContactSearchSnippetHelper {
    public String queryString;
    public String normalizedQuery;
    public final ContactListDataHelper dataManager;

    public ContactSearchSnippetHelper(ContactListDataHelper dataManager) {
        this.dataManager = dataManager;
    }

    public static String getSnippet(String snippet, String query) {
        if (!TextUtils.isEmpty(snippet) && !TextUtils.isEmpty(query)) {
            int end = snippet.length();
            int firstMarker = snippet.indexOf(1);
            int start = 0;
            // Text between \u0001 markers is the highlighted match: keep its whole lines without the markers
            if (firstMarker != -1) {
                int lineStart = snippet.lastIndexOf(10, firstMarker);
                if (lineStart != -1) {
                    start = lineStart + 1;
                }
                int lastMarker = snippet.lastIndexOf(1);
                if (lastMarker != -1) {
                    int lineEnd = snippet.indexOf(10, lastMarker);
                    if (lineEnd != -1) {
                        end = lineEnd;
                    }
                }
                StringBuilder builder = new StringBuilder();
                for (; start < end; start++) {
                    char c = snippet.charAt(start);
                    if (c != '\u0001') {
                        builder.append(c);
                    }
                }
                return builder.toString();
            }
            String[] snippetTokens = snippet.split("\\n");
            for (String token : snippetTokens) {
                if (!TextUtils.isEmpty(token) && token.charAt(0) == '\u2026') {
                    return token.substring(Character.charCount(token.codePointAt(0)));
                }
            }
            Logger2.info("ContactListUtils", "indexOfWord start");
            int matchIndex;
            if (query != null && query.length() != 0) {
                matchIndex = ContactListUtils.indexOfWordInFullMatching(query, snippet);
                if (matchIndex == -1) {
                    // The first word of the query (letters and digits only) must occur in the snippet
                    StringBuilder firstWord = new StringBuilder();
                    for (char c : query.toCharArray()) {
                        if (Character.isLetterOrDigit(c)) {
                            firstWord.append(c);
                        } else if (c == ' ') {
                            break;
                        }
                    }
                    Matcher matcher = Pattern.compile("(" + firstWord.toString() + ")", 2).matcher(snippet);
                    boolean found = false;
                    if (matcher.find()) {
                        try {
                            found = matcher.start() != -1;
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    if (found) {
                        Logger2.info("ContactListUtils", "indexOfWordInPartialMatching start");
                        StringBuilder word = new StringBuilder();
                        String[] lines = snippet.split("\n");
                        int remainingLines = lines.length;
                        // Each completed query word trims the lines past its match or drops lines without it
                        for (char c : query.toCharArray()) {
                            if (Character.isLetterOrDigit(c)) {
                                word.append(c);
                            } else if (c != ' ' && c != '\u00a0') {
                                word.append('\\');
                                word.append(c);
                            } else {
                                Pattern pattern = Pattern.compile("(.*?(" + word.toString() + "))", 2);
                                if (remainingLines == 0) {
                                    break;
                                }
                                int lineIndex = 0;
                                for (String line : lines) {
                                    if (lines[lineIndex] != null) {
                                        Matcher wordMatcher = pattern.matcher(line);
                                        if (wordMatcher.find()) {
                                            int wordEnd = wordMatcher.end(2);
                                            if (wordEnd != -1 && wordEnd < lines[lineIndex].length()) {
                                                lines[lineIndex] = lines[lineIndex].substring(wordEnd);
                                            }
                                        } else {
                                            lines[lineIndex] = null;
                                            remainingLines--;
                                        }
                                    }
                                    lineIndex++;
                                }
                                word.delete(0, word.length());
                            }
                        }
                        if (remainingLines > 0) {
                            matchIndex = -1;
                            for (String line : lines) {
                                if (line != null) {
                                    matchIndex = ContactListUtils.indexOfWordInFullMatching(line, snippet);
                                    if (matchIndex != -1) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            matchIndex = -1;
                        }
                        Logger2.info("ContactListUtils", "indexOfWordInPartialMatching end");
                    }
                }
                Logger2.info("ContactListUtils", "indexOfWord end");
            } else {
                matchIndex = -1;
            }
            String matchedLine;
            int matchOffset;
            if (matchIndex == -1) {
                // Fall back to matching the query against the digits of each line
                String[] rawLines = snippet.split("\\n");
                matchedLine = null;
                matchOffset = -1;
                for (String line : rawLines) {
                    String digits = line.replaceAll("[^0-9]", "");
                    int digitIndex = digits.indexOf(query);
                    Logger2.info("ContactListUtils", "find match more: " + digitIndex + ", " + line + ", " + digits + ", " + query);
                    if (digitIndex > -1) {
                        matchedLine = line;
                        matchOffset = digitIndex;
                        break;
                    }
                }
            } else {
                int length = snippet.length();
                int lineStart = matchIndex - 1;
                while (lineStart > -1 && lineStart < length && snippet.charAt(lineStart) != '\n') {
                    --lineStart;
                }
                int lineEnd = matchIndex + 1;
                while (lineEnd < length && snippet.charAt(lineEnd) != '\n') {
                    ++lineEnd;
                }
                int firstChar = lineStart + 1;
                if (firstChar < lineEnd && lineEnd <= length) {
                    matchedLine = snippet.substring(firstChar, lineEnd);
                    matchOffset = matchIndex - firstChar;
                } else {
                    matchOffset = -1;
                    matchedLine = null;
                }
            }
            if (matchedLine != null) {
                Logger2.info("ContactListPresenter.ContactListSearchViewPresenterHelper", "matched line: " + matchedLine + ", idx: " + matchOffset);
                int budget = Logger2.getContext().getResources().getDimensionPixelSize(2131166569);
                int length = matchedLine.length();
                int remaining = budget;
                for (int index = matchOffset; index < length; index++) {
                    if (!Character.isLetterOrDigit(matchedLine.charAt(index))) {
                        budget = remaining;
                        break;
                    }
                    remaining--;
                }
                int index = matchOffset - 1;
                for (; index > -1 && budget > 0; budget--, index--) {
                    if (index == 0 || !Character.isLetterOrDigit(matchedLine.charAt(index))) {
                        matchOffset = index;
                    }
                }
                StringBuilder builder = new StringBuilder();
                if (matchOffset > 0) {
                    builder.append("...");
                }
                return builder.append(matchedLine.substring(matchOffset)).toString();
            }
            if (snippetTokens.length > 0) {
                return snippetTokens[0];
            }
            Logger2.error("ContactListPresenter.ContactListSearchViewPresenterHelper", "snippetTokens.length is 0");
        }
        return null;
    }

    public final boolean setQueryString(String query) {
        if (QueryUtils.logIsEmpty("setQueryString : ", query, "ContactListPresenter.ContactListSearchViewPresenterHelper", query)) {
            query = null;
        }
        if (!TextUtils.equals(this.queryString, query)) {
            this.queryString = query;
            boolean searchActive = !TextUtils.isEmpty(query);
            this.dataManager.searchActive = searchActive;
            if (TextUtils.isEmpty(this.queryString)) {
                this.normalizedQuery = null;
            } else {
                this.normalizedQuery = query;
            }
            return true;
        }
        return false;
    }
}
