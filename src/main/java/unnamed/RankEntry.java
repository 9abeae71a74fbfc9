package unnamed;

/**
 * One row of the high score table: a name and its score.
 */
public class RankEntry extends TimedText {
}
