package app.ui2;

/** ProductSearch's name for a FamilyMatch (score; the base names contain each other): hands on to one. */
public final class TokenMatch {
    public final FamilyMatch match;
    public final double score;

    public TokenMatch(double score, boolean baseMatch) {
        this.match = new FamilyMatch(score, baseMatch);
        this.score = this.match.score;
    }
}
