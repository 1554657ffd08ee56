package bubble;

public class CrossSiteBubble {
}
