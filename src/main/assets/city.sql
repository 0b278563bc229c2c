PRAGMA user_version=2;
CREATE TABLE province(id INTEGER PRIMARY KEY,twoId TEXT,province TEXT,provinceId TEXT);
CREATE TABLE city(id INTEGER PRIMARY KEY,twoId TEXT,city TEXT,cityId TEXT);
CREATE TABLE district(id INTEGER PRIMARY KEY,twoId TEXT,district TEXT,districtId TEXT);
INSERT INTO province(twoId,province,provinceId) VALUES('','广东省','440000'),('','江苏省','320000'),('','上海市','310000'),('','北京市','110000');
INSERT INTO city(twoId,city,cityId) VALUES('110000','北京市','110100'),('310000','上海市','310100'),('320000','南京市','320100'),('320000','苏州市','320500'),('440000','广州市','440100'),('440000','深圳市','440300');
INSERT INTO district(twoId,district,districtId) VALUES('110100','东城区','110101'),('110100','朝阳区','110105'),('110100','海淀区','110108'),('310100','黄浦区','310101'),('310100','浦东新区','310115'),('320100','玄武区','320102'),('320100','鼓楼区','320106'),('320500','姑苏区','320508'),('440100','越秀区','440104'),('440100','天河区','440106'),('440300','福田区','440304'),('440300','南山区','440305');
