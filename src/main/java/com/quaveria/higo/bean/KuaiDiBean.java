package com.quaveria.higo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parcel tracking: {status, data:{State, ShipperCode, LogisticCode, Traces:[{AcceptTime,
 * AcceptStation}]}}. The keys inside data are capitalised; State "2" on the way, "3" signed for,
 * "4" problem parcel.
 */
public class KuaiDiBean implements Serializable {

    private String status;
    private DataEntity data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * The field names keep the capitals of the JSON keys. A mapper that matches by name would
         * leave camel-cased fields null.
         */
        private String State;
        private String ShipperCode;
        private String LogisticCode;
        /**
         * One entry per tracking step, kept in the order received.
         */
        private List<TracesEntity> Traces;

        public void setState(String State) {
            this.State = State;
        }

        public void setShipperCode(String ShipperCode) {
            this.ShipperCode = ShipperCode;
        }

        public void setLogisticCode(String LogisticCode) {
            this.LogisticCode = LogisticCode;
        }

        public void setTraces(List<TracesEntity> Traces) {
            this.Traces = Traces;
        }

        public String getState() {
            return State;
        }

        public String getShipperCode() {
            return ShipperCode;
        }

        public String getLogisticCode() {
            return LogisticCode;
        }

        public List<TracesEntity> getTraces() {
            return Traces;
        }

        public static class TracesEntity implements Serializable {
            private String AcceptTime;
            private String AcceptStation;

            public void setAcceptTime(String AcceptTime) {
                this.AcceptTime = AcceptTime;
            }

            public void setAcceptStation(String AcceptStation) {
                this.AcceptStation = AcceptStation;
            }

            public String getAcceptTime() {
                return AcceptTime;
            }

            public String getAcceptStation() {
                return AcceptStation;
            }
        }
    }
}
