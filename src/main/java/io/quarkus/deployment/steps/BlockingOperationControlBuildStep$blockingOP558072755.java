/*
 * Registers a single IO thread detector, taken from VertxCoreRecorder, with
 * BlockingOperationRecorder. Its control method then receives the list holding only that detector.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup step that tells BlockingOperationControl how to detect a Vert.x IO thread.
 */
public class BlockingOperationControlBuildStep$blockingOP558072755 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new BlockingOperationRecorder();
        results[2] = new VertxCoreRecorder();
        // The capacity of one matches the single detector added below.
        results[3] = new ArrayList(1);
        List detectors = (List) results[3];
        detectors.add(((VertxCoreRecorder) results[2]).detector());
        ((BlockingOperationRecorder) results[0]).control(detectors);
    }
}
