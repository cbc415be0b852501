package parsing;

/** kotlin.text.Regex as these files name it; E1.e_2 is the class itself. */
public abstract class TextPattern {
}
