package sdk.android.innshortvideo.innimageprocess.filter.engine;

/** The effects the native engine applies; an effect's id is its position. */
public final class EngineFilter {
    public enum InnoEngineEffectType {
        InnoEngineEffect_SMOOTH(0), InnoEngineEffect_SHARPEN(1), InnoEngineEffect_JSON(2);

        public final int id;

        InnoEngineEffectType(int id) {
            this.id = id;
        }
    }

    private EngineFilter() {
    }
}
