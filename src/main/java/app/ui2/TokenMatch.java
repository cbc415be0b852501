package app.ui2;

/** Score of a product's words against the query's; baseMatch when the base names contain each other. */
public final class TokenMatch {
    public final double score;
    public final boolean baseMatch;

    public TokenMatch(double score, boolean baseMatch) {
        this.score = score;
        this.baseMatch = baseMatch;
    }
}
