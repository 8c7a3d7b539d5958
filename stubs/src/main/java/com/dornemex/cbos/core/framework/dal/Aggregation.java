/* Stand-in for the platform's cbos data layer: a grouping stage over Morphia's aggregation pipeline. */
package com.dornemex.cbos.core.framework.dal;

import com.mongodb.AggregationOptions;
import org.mongodb.morphia.aggregation.AggregationPipeline;
import org.mongodb.morphia.aggregation.Group;
import org.mongodb.morphia.query.Query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Aggregation<T> {
    private final AggregationPipeline pipeline;
    private final List<Group> id = new ArrayList<Group>();
    private final List<Group> fields = new ArrayList<Group>();

    public Aggregation(AggregationPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public Aggregation<T> groupBy(String fields) {
        for (String field : fields.split(",")) {
            id.add(Group.grouping(field.trim()));
            this.fields.add(Group.grouping(field.trim(), Group.first(field.trim())));
        }
        return this;
    }

    /** One entity per group of the documents the query matches, holding the grouped fields. */
    Iterator<T> aggregate(Query<T> query, Class<T> entityClass) {
        return pipeline.match(query).group(id, fields.toArray(new Group[0])).aggregate(entityClass,
                AggregationOptions.builder().outputMode(AggregationOptions.OutputMode.CURSOR).build());
    }
}
