/*
 * Stand-in for the platform's cbos data layer: the base of every entity DAO. It takes its entity class
 * from the generic superclass and its database from @PersistenceUnit, and hands on to Morphia 1.3.2
 * on the Mongo that the mongo.host/mongo.port properties give.
 */
package com.dornemex.cbos.core.framework.dal.impl;

import com.dornemex.cbos.core.framework.dal.BaseDAO;
import com.dornemex.cbos.core.framework.dal.CriteriaQuery;
import com.dornemex.cbos.core.framework.dal.DAO;
import com.dornemex.cbos.core.framework.dal.Updates;
import com.dornemex.cbos.core.framework.dal.annotation.PersistenceUnit;
import com.google.code.morphia.annotations.Index;
import com.google.code.morphia.annotations.Indexes;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import org.mongodb.morphia.AbstractEntityInterceptor;
import org.mongodb.morphia.Datastore;
import org.mongodb.morphia.Morphia;
import org.mongodb.morphia.mapping.Mapper;
import org.springframework.beans.factory.annotation.Value;

import javax.annotation.PostConstruct;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseDAOImpl<T> implements BaseDAO<T> {
    private static final String DEFAULT_DATABASE = "attendance";
    private static final Map<String, MongoClient> CLIENTS = new ConcurrentHashMap<String, MongoClient>();
    private static final Morphia MORPHIA = new Morphia();

    static {
        MORPHIA.getMapper().addInterceptor(new AbstractEntityInterceptor() {
            @Override
            public void preSave(Object entity, DBObject dbObj, Mapper mapper) {
                replaceInKeys(dbObj, ".", STORED_DOT);
            }

            @Override
            public void preLoad(Object entity, DBObject dbObj, Mapper mapper) {
                replaceInKeys(dbObj, STORED_DOT, ".");
            }
        });
    }

    /** Mongo refuses a dot in a key: map keys such as "6.0 - 8.0" are stored with this in its place. */
    private static final String STORED_DOT = "\uff0e";

    @SuppressWarnings("unchecked")
    private static void replaceInKeys(Object value, String from, String to) {
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                replaceInKeys(item, from, to);
            }
        } else if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            for (String key : new ArrayList<String>(map.keySet())) {
                Object child = map.get(key);
                replaceInKeys(child, from, to);
                if (key.contains(from)) {
                    map.remove(key);
                    map.put(key.replace(from, to), child);
                }
            }
        }
    }

    @Value("${mongo.host:127.0.0.1}")
    private String mongoHost;

    @Value("${mongo.port:27017}")
    private int mongoPort;

    protected DAO<T> dao;

    @PostConstruct
    public void init() {
        Class<T> entityClass = entityClass();
        PersistenceUnit unit = entityClass.getAnnotation(PersistenceUnit.class);
        String address = mongoHost + ":" + mongoPort;
        MongoClient client = CLIENTS.computeIfAbsent(address, a -> new MongoClient(mongoHost, mongoPort));
        Datastore datastore = MORPHIA.createDatastore(client, unit == null ? DEFAULT_DATABASE : unit.value());
        dao = new DAO<T>(datastore, entityClass);
        Indexes indexes = entityClass.getAnnotation(Indexes.class);
        for (Index index : indexes == null ? new Index[0] : indexes.value()) {
            if (index.unique()) {
                BasicDBObject keys = new BasicDBObject();
                for (String key : index.value().split(",")) {
                    key = key.trim();
                    keys.put(key.startsWith("-") ? key.substring(1) : key, key.startsWith("-") ? -1 : 1);
                }
                datastore.getCollection(entityClass).createIndex(keys, new BasicDBObject("unique", true));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Class<T> entityClass() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public DAO<T> getDAO() {
        return dao;
    }

    public CriteriaQuery<T> getQuery() {
        return dao.getCriteriaQueryBuilder().createCriteriaQuery();
    }

    public Updates<T> getUpdates() {
        return dao.createUpdates();
    }

    @Override
    public T save(T entity) {
        return dao.save(entity);
    }

    @Override
    public T find(String id) {
        return dao.find(id);
    }

    @Override
    public void delete(String id) {
        dao.delete(id);
    }

    @Override
    public boolean exist(String id) {
        return dao.find(id) != null;
    }
}
