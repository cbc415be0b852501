package app.ui2;

import java.util.regex.Matcher;

/** The number found in a text that AnimatedTextUpdater counts up: the matcher holds its position. */
public final class MatchState {
    public final Matcher matcher;

    public MatchState(Matcher matcher) {
        this.matcher = matcher;
    }
}
