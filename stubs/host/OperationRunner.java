// Stand-in for the host program: runs one operation through its plug-ins the way the platform would.
package host;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;

import kd.bos.basedataref.BaseDataCheckRefrence;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.OperationException;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.common.utils.CacheUtils;

public final class OperationRunner {

    private static final JsonMapper MAPPER = JsonMapper.builder()
            .enable(JsonReadFeature.ALLOW_SINGLE_QUOTES, JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES).build();
    private static final String DATE = "\\d{4}-\\d{2}-\\d{2}";
    private static final String TIME = " \\d{2}:\\d{2}:\\d{2}";

    private OperationRunner() {
    }

    /**
     * Runs the operation of the JSON file named first and prints the output.
     */
    public static void main(String[] args) throws IOException {
        Map<String, Object> output = run(MAPPER.readValue(new File(args[0]), Map.class));
        System.out.println(MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(output));
    }

    /**
     * Runs the operation that the JSON text describes, on a store holding only the input's rows.
     */
    public static Map<String, Object> run(String json) throws IOException {
        return run(MAPPER.readValue(json, Map.class));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> run(Map<String, Object> input) {
        Store.clear();
        Object user = input.get("user");
        RequestContext.get().setCurrUserId(user == null ? 0L : ((Number) user).longValue());
        ((Map<String, List<Map<String, Object>>>) input.getOrDefault("store", Collections.emptyMap()))
                .forEach((entity, rows) -> rows.forEach(row -> Store.save(toObject(entity, row))));
        ((Map<String, Object>) input.getOrDefault("cache", Collections.emptyMap())).forEach((key, value) ->
                CacheUtils.getDistributeSessionlessCache().put(key, value instanceof Map ? toBase64((Map<String, List<Map<String, Object>>>) value) : value));
        ((Map<String, Map<String, Object>>) input.getOrDefault("appcache", Collections.emptyMap())).forEach((app, entries) ->
                entries.forEach((key, value) -> HRAppCache.get(app).put(key, value instanceof List
                        ? ((List<?>) value).stream().map(String::valueOf).collect(Collectors.toSet()) : value)));
        OperateOption option = new OperateOption();
        ((Map<String, Object>) input.getOrDefault("variables", Collections.emptyMap()))
                .forEach((name, value) -> option.setVariableValue(name, String.valueOf(value)));
        String entity = (String) input.get("entity");
        String operation = (String) input.get("operation");
        List<DynamicObject> data = ((List<Map<String, Object>>) input.getOrDefault("data", Collections.emptyList()))
                .stream().map(row -> toObject(entity, row)).collect(Collectors.toList());
        OperationResult result = execute(entity, operation, (String) input.getOrDefault("type", operation),
                (List<String>) input.get("plugins"), option, data);

        Map<String, Object> output = new LinkedHashMap<>();
        output.put("success", result.isSuccess());
        output.put("message", result.getMessage());
        output.put("errors", result.getErrors());
        output.put("variables", option.getVariables());
        Map<String, Object> store = new LinkedHashMap<>();
        Store.tables().forEach((name, rows) -> store.put(name, rows.values().stream().map(OperationRunner::toOutput).collect(Collectors.toList())));
        output.put("store", store);
        return output;
    }

    /**
     * The pipeline: plug-ins, validators on the entities still valid, the transaction hooks around
     * the platform's own action, then the hooks after it.
     */
    private static OperationResult execute(String entity, String operation, String type, List<String> plugins,
                                           OperateOption option, List<DynamicObject> data) {
        BasedataEntityType entityType = new BasedataEntityType(entity);
        OperationResult result = new OperationResult();
        List<HRDataBaseOp> ops = new ArrayList<>();
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        for (String name : plugins) {
            Object plugin = newInstance(name);
            if (plugin instanceof AbstractValidator) {
                validators.addValidator((AbstractValidator) plugin);
            } else {
                HRDataBaseOp op = (HRDataBaseOp) plugin;
                op.initialize(entityType, option, result);
                ops.add(op);
            }
        }
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        ops.forEach(op -> op.onPreparePropertys(prepare));
        ops.forEach(op -> op.onAddValidators(validators));
        if ("delete".equals(type)) {
            validators.addValidator(referenceCheck(entityType));
        }

        List<ExtendedDataEntity> valid = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            valid.add(new ExtendedDataEntity(data.get(i), i));
        }
        for (AbstractValidator validator : validators.getValidators()) {
            if (valid.isEmpty()) {
                return result;
            }
            int known = result.getErrors().size();
            validator.initialize(operation, option, valid.toArray(new ExtendedDataEntity[0]), result);
            validator.validate();
            Set<Object> failed = result.getErrors().subList(known, result.getErrors().size()).stream()
                    .map(error -> error.get("row")).collect(Collectors.toSet());
            valid.removeIf(dataEntity -> failed.contains(dataEntity.getDataEntityIndex()));
        }
        if (valid.isEmpty()) {
            return result;
        }

        TXHandle tx = TX.required();
        try {
            BeforeOperationArgs before = new BeforeOperationArgs(operation, valid);
            ops.forEach(op -> op.beforeExecuteOperationTransaction(before));
            BeginOperationTransactionArgs begin = new BeginOperationTransactionArgs(operation, valid);
            ops.forEach(op -> op.beginOperationTransaction(begin));
            if (begin.isCancelOperation()) {
                tx.markRollback();
                result.setSuccess(false);
                return result;
            }
            Set<DynamicObject> chosen = Collections.newSetFromMap(new IdentityHashMap<>());
            Collections.addAll(chosen, begin.getDataEntities());
            act(type, entityType, valid.stream().filter(row -> chosen.contains(row.getDataEntity())).collect(Collectors.toList()));
            AfterOperationArgs after = new AfterOperationArgs(operation, valid);
            after.setDataEntities(begin.getDataEntities());
            ops.forEach(op -> op.afterExecuteOperationTransaction(after));
        } catch (OperationException e) {
            tx.markRollback();
            result.setSuccess(false);
            result.setMessage(e.getMessage());
        } finally {
            tx.close();
        }
        return result;
    }

    /**
     * The platform's reference check of a delete, after the plug-ins' validators: a row that another
     * stored row references, except rows of the entities in the variable ignorerefentityids, is refused.
     */
    private static AbstractValidator referenceCheck(BasedataEntityType entityType) {
        return new AbstractValidator() {
            @Override
            public void validate() {
                BaseDataCheckRefrence checker = new BaseDataCheckRefrence();
                String ignored = getOption().getVariableValue("ignorerefentityids");
                if (ignored != null) {
                    Collections.addAll(checker.getIgnoreRefEntityIds(), ignored.split(","));
                }
                for (ExtendedDataEntity row : dataEntities) {
                    if (checker.checkRef(entityType, row.getDataEntity().getPkValue()).isRefence()) {
                        addErrorMessage(row, ResManager.loadKDString("数据已被引用，不能删除。", "OperationRunner_0", "host"));
                    }
                }
            }
        };
    }

    /**
     * The platform's own action for the operation type.
     */
    private static void act(String type, BasedataEntityType entityType, List<ExtendedDataEntity> rows) {
        for (ExtendedDataEntity row : rows) {
            DynamicObject dataEntity = row.getDataEntity();
            if ("save".equals(type) || "submit".equals(type)) {
                Store.save(dataEntity);
            } else if ("enable".equals(type) || "disable".equals(type)) {
                dataEntity.set("enable", "enable".equals(type) ? "1" : "0");
                Store.save(dataEntity);
            } else if ("delete".equals(type)) {
                Store.delete(entityType.getName(), dataEntity.getPkValue());
            }
        }
    }

    /**
     * A cache value {entity: [rows]} as the Base64-serialized list of those rows.
     */
    private static String toBase64(Map<String, List<Map<String, Object>>> value) {
        List<DynamicObject> rows = new ArrayList<>();
        value.forEach((entity, entityRows) -> entityRows.forEach(row -> rows.add(toObject(entity, row))));
        return SerializationUtils.serializeToBase64(rows);
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(className, e);
        }
    }

    /**
     * A JSON row as a data object: numbers become Long, date strings dates, arrays entry rows, and
     * objects nested objects (one without an id stays a localized text map).
     */
    @SuppressWarnings("unchecked")
    private static DynamicObject toObject(String entity, Map<String, Object> row) {
        DynamicObject object = new DynamicObject(new BasedataEntityType(entity));
        row.forEach((name, value) -> object.set(name, toValue(name, value)));
        return object;
    }

    @SuppressWarnings("unchecked")
    private static Object toValue(String name, Object value) {
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        if (value instanceof String && ((String) value).matches(DATE + "(" + TIME + ")?")) {
            try {
                return new SimpleDateFormat(((String) value).length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse((String) value);
            } catch (ParseException e) {
                throw new IllegalArgumentException((String) value, e);
            }
        }
        if (value instanceof List) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((List<Map<String, Object>>) value).forEach(row -> rows.add(toObject(name, row)));
            return rows;
        }
        if (value instanceof Map && ((Map<String, Object>) value).containsKey("id")) {
            return toObject(name, (Map<String, Object>) value);
        }
        return value;
    }

    private static Object toOutput(Object value) {
        if (value instanceof DynamicObject) {
            Map<String, Object> row = new LinkedHashMap<>();
            ((DynamicObject) value).getValues().forEach((name, field) -> row.put(name, toOutput(field)));
            return row;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).stream().map(OperationRunner::toOutput).collect(Collectors.toList());
        }
        return value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value) : value;
    }
}
