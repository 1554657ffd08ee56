package text;

public class StringResolver {
}
