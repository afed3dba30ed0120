package unnamed;

public final class ReportRegistry {
}
