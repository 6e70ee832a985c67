package unnamed;

/**
 * Callback interface through which measurement results are reported.
 */
public interface MeasurementResultsListener {
    /**
     * Receives the parsed result object itself; getMeasurementParams hands back its own array, not
     * a copy.
     */
    public void onMeasurementResultsAvailable(MeasurementResult measurementResult);
}
