/*
 * Pairs the name of a plan comparison section with its list of PlanFeatureComparisonModel rows and
 * makes the pair serializable with kotlinx.serialization. The static serializers array keeps a
 * list serializer, built on the row serializer, at index 1. writeSelf, childSerializers and
 * deserialize all read that entry, so encoding and decoding the features use the same
 * ArrayListSerializer. The nested serializer uses the wire names section and features and collects
 * a two-bit seen mask while decoding. The marker constructor throws unless both bits are set.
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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

@Serializable
public final class PlanFeaturesSectionModel {
    public static final PlanFeaturesSectionModelCompanion Companion = new PlanFeaturesSectionModelCompanion();
    
    /**
     * Serializers indexed like the descriptor elements. Index 0 stays null because sectionName is
     * written with encodeStringElement and needs no serializer object.
     */
    private static final KSerializer<Object>[] serializers;

    public static final KSerializer[] getSerializers() {
        return serializers;
    }
    
    public static final void writeSelf(
            PlanFeaturesSectionModel self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Calling getSerializers also makes sure the class has initialized, so the array is filled
        // before element 1 is encoded.
        KSerializer<Object>[] fieldSerializers = getSerializers();
        output.encodeStringElement(serialDesc, 0, self.sectionName);
        // The list goes through the shared list serializer, so each row is written by
        // PlanFeatureComparisonModelSerializer and keeps its own wire names.
        output.encodeSerializableElement(serialDesc, 1, fieldSerializers[1], self.features);
    }
    
    private final String sectionName;
    private final List<PlanFeatureComparisonModel> features;
    
    /**
     * Constructor that deserialization uses. In seen1, bit 1 marks sectionName and bit 2 marks
     * features. For example, seen1 = 1 gives 1 & 3 = 1, not 3, so input without a features element
     * throws.
     */
    public PlanFeaturesSectionModel(
            final int seen1,
            final String sectionName,
            final List<PlanFeatureComparisonModel> features,
            final SerializationConstructorMarker serializationConstructorMarker
    ) {
        // Both fields are required
        if (3 != (seen1 & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 3, PlanFeaturesSectionModelSerializer.INSTANCE.getDescriptor());
        }
        
        this.sectionName = sectionName;
        this.features = features;
    }
    
    public final List<PlanFeatureComparisonModel> getFeatures() {
        return features;
    }

    public final String getSectionName() {
        return sectionName;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlanFeaturesSectionModel)) {
            return false;
        }
        
        final PlanFeaturesSectionModel model = (PlanFeaturesSectionModel) other;
        // Compares the names first and then the lists. List equality depends on element order and
        // on each row's equals, so the same rows in a different order are not equal.
        return !Intrinsics.areEqual(sectionName, model.sectionName)
                ? false
                : Intrinsics.areEqual(features, model.features);
    }
    
    @Override
    public int hashCode() {
        // Uses the same field order as equals. The list's hash depends on element order and on
        // each row's hashCode, which keeps it consistent with equals.
        return sectionName.hashCode() * 31 + features.hashCode();
    }
    
    @Override
    public String toString() {
        return "PlanFeaturesSectionModel(sectionName="
                + sectionName
                + ", features="
                + features
                + ")";
    }
    
    static {
        // Runs when the class initializes. Index 1 wraps the row serializer in an
        // ArrayListSerializer, and the serializer class reads this entry for both directions.
        serializers = new KSerializer[]{null, new ArrayListSerializer<>(
                PlanFeatureComparisonModel.PlanFeatureComparisonModelSerializer.INSTANCE)};
    }
    
    /**
     * Stateless serializer for a section. Its descriptor is built once, in the static block at the
     * end of the class.
     */
    public static final class PlanFeaturesSectionModelSerializer implements GeneratedSerializer<PlanFeaturesSectionModel> {
        private static final PluginGeneratedSerialDescriptor descriptor;
        
        /**
         * Assigned in the static block before the descriptor is built, so the descriptor receives
         * a non-null owner.
         */
        public static final PlanFeaturesSectionModelSerializer INSTANCE;
        
        @Override
        public KSerializer<?>[] childSerializers() {
            final KSerializer[] fieldSerializers = PlanFeaturesSectionModel.getSerializers();
            // The order matches element indices: the string serializer at 0 and the shared list
            // serializer at 1.
            return new KSerializer[]{StringSerializer.INSTANCE, fieldSerializers[1]};
        }
        
        @Override
        public PlanFeaturesSectionModel deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
            KSerializer[] fieldSerializers = PlanFeaturesSectionModel.getSerializers();
    
            // Kept as Object because decodeSerializableElement returns the list untyped. It is
            // cast to List only when the model is built.
            Object features = null;
            String sectionName = null;
            int seen1 = 0;
            if (compositeDecoder.decodeSequentially()) {
                sectionName = compositeDecoder.decodeStringElement(serialDesc, 0);
                // Passes null as the previous value because sequential mode reads each element
                // exactly once.
                features = compositeDecoder.decodeSerializableElement(serialDesc, 1, fieldSerializers[1], null);
                seen1 = 3;
            } else {
                boolean reading = true;
        
                while(reading) {
                    int index = compositeDecoder.decodeElementIndex(serialDesc);
                    switch(index) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            sectionName = compositeDecoder.decodeStringElement(serialDesc, 0);
                            seen1 |= 1;
                            break;
            
                        case 1:
                            // Passes the features read so far as the previous value, so a format
                            // can use it if the element appears again. A repeated element leaves
                            // seen1 unchanged, since bit 2 is already set.
                            features = compositeDecoder.decodeSerializableElement(serialDesc, 1, fieldSerializers[1], features);
                            seen1 |= 2;
                            break;
            
                        default:
                            // An index beyond the two known elements ends decoding with
                            // UnknownFieldException.
                            throw new UnknownFieldException(index);
        
                    }
                }
            }
    
            // Closes the structure before the object is built, so the constructor's missing-field
            // check runs after the whole input object has been read.
            compositeDecoder.endStructure(serialDesc);
            return new PlanFeaturesSectionModel(seen1, sectionName, (List<PlanFeatureComparisonModel>)features, null);
        }
        
        @Override
        public void serialize(Encoder encoder, PlanFeaturesSectionModel value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // Field writing is delegated to writeSelf between the paired begin and end calls.
            PlanFeaturesSectionModel.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }
        
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }
        
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so this defers to the interface default.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
        
        private PlanFeaturesSectionModelSerializer() {}
        
        static {
            // INSTANCE is set first so the descriptor created below receives it. section and
            // features are the wire names, and false marks both elements as required.
            INSTANCE = new PlanFeaturesSectionModelSerializer();
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.server.auditor.ssh.client.models.PlanFeaturesSectionModel",
                    INSTANCE,
                    2
            );
            serialDescriptor.addElement("section", false);
            serialDescriptor.addElement("features", false);
            descriptor = serialDescriptor;
        }
    }
    
    /**
     * Holder behind Companion. serializer() hands out the single serializer instance.
     */
    public static final class PlanFeaturesSectionModelCompanion {
        private PlanFeaturesSectionModelCompanion() {
        }
        
        public final KSerializer<PlanFeaturesSectionModel> serializer() {
            return PlanFeaturesSectionModel.PlanFeaturesSectionModelSerializer.INSTANCE;
        }
    }
}
