/* Stand-in for the platform's cbos data layer: the operations on one entity's collection, over Morphia's Datastore. */
package com.dornemex.cbos.core.framework.dal;

import org.bson.types.ObjectId;
import org.mongodb.morphia.AdvancedDatastore;
import org.mongodb.morphia.Datastore;

public class DAO<T> {
    private final Datastore datastore;
    private final Class<T> entityClass;

    public DAO(Datastore datastore, Class<T> entityClass) {
        this.datastore = datastore;
        this.entityClass = entityClass;
    }

    public CriteriaQueryBuilder getCriteriaQueryBuilder() {
        return new CriteriaQueryBuilder();
    }

    public AggregationBuilder getAggregationBuilder() {
        return new AggregationBuilder();
    }

    public Updates<T> createUpdates() {
        return new Updates<T>(datastore.createUpdateOperations(entityClass));
    }

    public Results<T> query(CriteriaQuery<T> query) {
        return new Results<T>(query.getQuery().iterator());
    }

    public Results<T> aggregate(CriteriaQuery<T> query, Aggregation<T> aggregation) {
        return new Results<T>(aggregation.aggregate(query.getQuery(), entityClass));
    }

    public long count(CriteriaQuery<T> query) {
        return datastore.getCount(query.getQuery());
    }

    public T save(T entity) {
        if (entity instanceof com.dornemex.cbos.core.framework.impl.AbstractDynaBObject) {
            com.dornemex.cbos.core.framework.impl.AbstractDynaBObject object =
                    (com.dornemex.cbos.core.framework.impl.AbstractDynaBObject) entity;
            if (object.getId() == null) {
                object.setId(new ObjectId().toString());
            }
        }
        try {
            datastore.save(entity);
        } catch (com.mongodb.DuplicateKeyException e) {
            throw new org.springframework.dao.DuplicateKeyException(e.getMessage(), e);
        }
        return entity;
    }

    /** Ids are ObjectId strings, as the platform's were: another string is refused. */
    public T find(String id) {
        if (!ObjectId.isValid(id)) {
            throw new IllegalArgumentException("invalid id: " + id);
        }
        return datastore.get(entityClass, id);
    }

    public void delete(String id) {
        datastore.delete(entityClass, id);
    }

    public void delete(CriteriaQuery<T> query) {
        datastore.delete(query.getQuery());
    }

    public void update(CriteriaQuery<T> query, Updates<T> updates) {
        datastore.update(query.getQuery(), updates.getOperations());
    }

    public void update(CriteriaQuery<T> query, Updates<T> updates, boolean upsert) {
        datastore.update(query.getQuery(), updates.getOperations(), upsert);
    }

    public void update(String id, Updates<T> updates) {
        CriteriaQuery<T> query = getCriteriaQueryBuilder().createCriteriaQuery();
        query.field("_id").equal(id);
        update(query, updates);
    }

    public class CriteriaQueryBuilder {
        public CriteriaQuery<T> createCriteriaQuery() {
            return new CriteriaQuery<T>(datastore.createQuery(entityClass));
        }
    }

    public class AggregationBuilder {
        public Aggregation<T> createAggregation() {
            return new Aggregation<T>(((AdvancedDatastore) datastore).createAggregation(entityClass));
        }
    }
}
