package unnamed;

public class StringTools {

	/** Replaces every occurrence of target in buffer, left to right. */
	public static void replaceAll(StringBuffer buffer, String target, String replacement) {
		int pos = buffer.toString().indexOf(target);
		while (pos >= 0) {
			buffer.replace(pos, pos + target.length(), replacement);
			// The search resumes after the inserted text, so a replacement that contains target is
			// not replaced again.
			pos = buffer.toString().indexOf(target, pos + replacement.length());
		}
	}
}
