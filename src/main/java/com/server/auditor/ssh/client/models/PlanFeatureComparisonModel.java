/*
 * Holds one row of a plan comparison: a feature name and whether the basic and the pro plan
 * include it. The nested serializer maps the three fields to the wire names feature_name, basic
 * and pro. serialize hands the field writing to writeSelf. deserialize records each field it reads
 * in a bitmask and passes that mask to the marker constructor, which throws unless all three bits
 * are set. Companion.serializer() returns the one serializer object, and equals, hashCode and
 * toString all use the three fields.
 */
package com.server.auditor.ssh.client.models;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class PlanFeatureComparisonModel {
    /**
     * Entry point for getting the serializer.
     */
    public static final PlanFeatureComparisonModelCompanion Companion = new PlanFeatureComparisonModelCompanion();
    
    /**
     * Writes the fields at element indices 0 to 2, the same indices deserialize reads and
     * childSerializers lists. Every field is written because none has a default, so changing an
     * index here also requires changing the descriptor and deserialize.
     */
    public static final void writeSelf(
            PlanFeatureComparisonModel self,
            CompositeEncoder output,
            SerialDescriptor serialDesc
    ) {
        output.encodeStringElement(serialDesc, 0, self.featureName);
        output.encodeBooleanElement(serialDesc, 1, self.availableInBasic);
        output.encodeBooleanElement(serialDesc, 2, self.availableInPro);
    }
    
    private final String featureName;
    private final boolean availableInBasic;
    private final boolean availableInPro;
    
    /**
     * Constructor that deserialization uses. In seen1, bit 1 marks featureName, bit 2
     * availableInBasic and bit 4 availableInPro. The marker parameter only sets this signature
     * apart from any other, and the serializer passes null for it.
     */
    public PlanFeatureComparisonModel(
            final int seen1,
            final String featureName,
            final boolean availableInBasic,
            final boolean availableInPro,
            final SerializationConstructorMarker serializationConstructorMarker
    ) {
        // All three fields are required
        if (7 != (seen1 & 7)) {
            // For example, seen1 = 5 (name and pro read, basic absent) gives 5 & 7 = 5, not 7, so
            // this throws a missing-field exception built from seen1, the required mask 7 and the
            // descriptor.
            PluginExceptionsKt.throwMissingFieldException(seen1, 7, PlanFeatureComparisonModelSerializer.INSTANCE.getDescriptor());
        }
        
        this.featureName = featureName;
        this.availableInBasic = availableInBasic;
        this.availableInPro = availableInPro;
    }
    
    public final boolean getAvailableInBasic() {
        return availableInBasic;
    }

    public final boolean getAvailableInPro() {
        return availableInPro;
    }

    public final String getFeatureName() {
        return featureName;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        
        if (!(other instanceof PlanFeatureComparisonModel)) {
            return false;
        }
        
        // featureName is compared with Intrinsics.areEqual, which accepts null on either side, and
        // the flags are compared with ==. Checks stop at the first difference.
        final PlanFeatureComparisonModel model1 = (PlanFeatureComparisonModel) other;
        if (!Intrinsics.areEqual(featureName, model1.featureName)) {
            return false;
        } else if (availableInBasic != model1.availableInBasic) {
            return false;
        } else {
            return availableInPro == model1.availableInPro;
        }
    }
    
    @Override
    public int hashCode() {
        // Combines the fields with the usual multiplier 31, counting each flag as 1 or 0. If
        // featureName hashes to h, basic is true and pro is false, the result is (h * 31 + 1) * 31
        // + 0.
        int result = featureName.hashCode() * 31;
        result = (result + (availableInBasic ? 1 : 0)) * 31;
        
        return result + (availableInPro ? 1 : 0);
    }
    
    @Override
    public String toString() {
        return "PlanFeatureComparisonModel(featureName="
                + featureName
                + ", availableInBasic="
                + availableInBasic
                + ", availableInPro="
                + availableInPro
                + ")";
    }
    
    /**
     * Stateless serializer shared through INSTANCE. Its descriptor is built once in the static
     * block, and every call reuses it.
     */
    public static final class PlanFeatureComparisonModelSerializer implements
            GeneratedSerializer<PlanFeatureComparisonModel> {
        
        public static final PlanFeatureComparisonModelSerializer INSTANCE = new PlanFeatureComparisonModelSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // INSTANCE is declared above this block and static initializers run in text order, so
            // the descriptor receives a non-null serializer. The names added below are the wire
            // names, and false marks each element as required rather than optional.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.server.auditor.ssh.client.models.PlanFeatureComparisonModel",
                    INSTANCE,
                    3
            );
            serialDescriptor.addElement("feature_name", false);
            serialDescriptor.addElement("basic", false);
            serialDescriptor.addElement("pro", false);
            descriptor = serialDescriptor;
        }
        
        /**
         * Decodes in one of two modes. If the format reports decodeSequentially, the elements
         * arrive in index order and are read straight through. Otherwise the loop asks
         * decodeElementIndex for the next element until DECODE_DONE, accepts any order, and throws
         * UnknownFieldException for an index outside 0 to 2.
         */
        @Override
        public PlanFeatureComparisonModel deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            final SerialDescriptor serialDesc = getDescriptor();
            final CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
            String featureName = null;
            boolean availableInBasic = false;
            boolean availableInPro = false;
            // Bitmask of the fields actually read. The constructor checks it, so a field missing
            // from the input fails there and not here.
            int seen = 0;
            if (compositeDecoder.decodeSequentially()) {
                featureName = compositeDecoder.decodeStringElement(serialDesc, 0);
                availableInBasic = compositeDecoder.decodeBooleanElement(serialDesc, 1);
                availableInPro = compositeDecoder.decodeBooleanElement(serialDesc, 2);
                // 7 is 1 | 2 | 4, meaning all three fields were read.
                seen = 7;
            } else {
                boolean reading = true;
                while (reading) {
                    int index = compositeDecoder.decodeElementIndex(serialDesc);
                    switch(index) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            featureName = compositeDecoder.decodeStringElement(serialDesc, 0);
                            // If the same element appears twice, the later value overwrites the
                            // earlier one, and OR-ing a bit that is already set leaves seen
                            // unchanged.
                            seen |= 1;
                            break;
                        case 1:
                            availableInBasic = compositeDecoder.decodeBooleanElement(serialDesc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            availableInPro = compositeDecoder.decodeBooleanElement(serialDesc, 2);
                            seen |= 4;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            
            // Closes the structure before the object is built, so the missing-field check runs
            // only after the whole input object has been consumed.
            compositeDecoder.endStructure(serialDesc);
            return new PlanFeatureComparisonModel(seen, featureName, availableInBasic, availableInPro, null);
        }
        
        @Override
        public void serialize(
                Encoder encoder,
                PlanFeatureComparisonModel value
        ) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // Sits between beginStructure and endStructure, which must stay paired around the
            // field writes.
            PlanFeatureComparisonModel.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }
    
        @Override
        public KSerializer<?>[] childSerializers() {
            // The order matches element indices 0 to 2: the string serializer for featureName,
            // then one boolean serializer for each plan flag.
            return new KSerializer[]{StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
        }

        private PlanFeatureComparisonModelSerializer() {}
        
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }
        
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so this defers to the interface default.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    /**
     * Holder behind Companion. serializer() returns the same INSTANCE on every call.
     */
    public static final class PlanFeatureComparisonModelCompanion {
        private PlanFeatureComparisonModelCompanion() {
        }

        public final KSerializer<PlanFeatureComparisonModel> serializer() {
            return PlanFeatureComparisonModelSerializer.INSTANCE;
        }
    }
}
