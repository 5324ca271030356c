// Stand-in for the platform's call into another application's service: routes the application file service to host.AppFileService.
package kd.bos.servicehelper;

import java.util.List;

import host.AppFileService;

public class DispatchServiceHelper {

    @SuppressWarnings("unchecked")
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        if ("appFileService".equals(serviceName) && "queryAppfileRecrustst".equals(methodName)) {
            return AppFileService.queryAppfileRecrustst(appId, (Long) params[0], (List<Long>) params[1]);
        }
        throw new UnsupportedOperationException(cloudId + "/" + appId + "/" + serviceName + "." + methodName);
    }
}
