package androidx.camera.core;

import java.util.concurrent.Executor;

/** Stand-in for CameraX (not served; the camera is a device): the frames handed to an analyzer. */
public final class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public Executor executor;
    public Analyzer analyzer;

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }
}
