/* Stand-in for the platform's cbos data layer: a grouping stage over Morphia's aggregation pipeline. */
package com.dornemex.cbos.core.framework.dal;

import org.mongodb.morphia.aggregation.AggregationPipeline;
import org.mongodb.morphia.aggregation.Group;

import java.util.ArrayList;
import java.util.List;

public class Aggregation<T> {
    private final AggregationPipeline pipeline;

    public Aggregation(AggregationPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public Aggregation<T> groupBy(String fields) {
        List<Group> groups = new ArrayList<Group>();
        for (String field : fields.split(",")) {
            groups.add(Group.grouping(field.trim()));
        }
        pipeline.group(groups);
        return this;
    }
}
