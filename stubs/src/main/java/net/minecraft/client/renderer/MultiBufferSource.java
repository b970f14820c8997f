// Stand-in for MultiBufferSource (Minecraft 1.21.1): a buffer source that holds nothing.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /** Stand-in: how often endBatch was called. */
        public int batches;

        public void endBatch() {
            batches++;
        }
    }
}
